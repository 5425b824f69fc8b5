/*
 * A plain holder of a role's fields for the official channel's server. GambleCenter.submitRoleInfo
 * reads submit type, server ID, role ID, role name and role level, turning the two ints to text;
 * the other fields are only set.
 */
package com.fensatia.center.beans;

/**
 * A role as the official channel's server takes it.
 */
public class GameRoleInfoCenter {

    /**
     * Sent as "submit_type" through String.valueOf, so 3 goes as "3".
     */
    private int submitType;
    /**
     * Sent as "server_id" as is; a null stays null in the params map.
     */
    private String serverID;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * Sent as "role_level" text; the int is not range-checked here, so 0 or a negative level
     * passes through.
     */
    private int roleLevel;
    private int vip;
    private int balance;
    private int partyId;
    private String partyName;
    private int roleCreateTime;
    private int roleLevelUpTime;

    public int getSubmitType() {
        return submitType;
    }

    public void setSubmitType(int submitType) {
        this.submitType = submitType;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setPartyId(int partyId) {
        this.partyId = partyId;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setRoleCreateTime(int roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setRoleLevelUpTime(int roleLevelUpTime) {
        this.roleLevelUpTime = roleLevelUpTime;
    }
}
