/*
 * A mutable role record with a getter and a setter for every field, submitted on create, enter,
 * level up and exit per the class doc. The server ID getter is spelled getServerId while its
 * setter is setServerID.
 */
package com.fensatia.proxy.beans;

/**
 * A role of the game, submitted on create (2), enter (3), level up (4) and exit (5).
 */
public class GameRoleInfo {

    /**
     * A plain int; nothing here checks it against the 2 to 5 codes, so 0 passes through.
     */
    private int submitType;
    private String serverID;
    private String serverName;
    private String roleId;
    private String roleName;
    private int roleLevel;
    private int vip;
    private int balance;
    private int partyId;
    private String partyName;
    /**
     * Both times are held as int; no unit is fixed here.
     */
    private int roleCreateTime;
    private int roleLevelUpTime;

    public int getSubmitType() {
        return submitType;
    }

    public void setSubmitType(int submitType) {
        this.submitType = submitType;
    }

    /**
     * Mind the case: getServerId reads the field that setServerID writes.
     */
    public String getServerId() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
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

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getPartyId() {
        return partyId;
    }

    public void setPartyId(int partyId) {
        this.partyId = partyId;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public int getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(int roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public int getRoleLevelUpTime() {
        return roleLevelUpTime;
    }

    public void setRoleLevelUpTime(int roleLevelUpTime) {
        this.roleLevelUpTime = roleLevelUpTime;
    }
}
