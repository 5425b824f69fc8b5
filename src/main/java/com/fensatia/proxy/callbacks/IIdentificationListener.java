package com.fensatia.proxy.callbacks;

/**
 * The result of a channel's real-name identification.
 */
public interface IIdentificationListener {
}
