package com.zenrotor.huounion.sdk.domain.pojo;

/**
 * Stand-in for the union SDK host: the union user's token.
 */
public class UserToken {
}
