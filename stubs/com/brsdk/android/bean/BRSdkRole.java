// Stand-in for the LuYou channel SDK, not rebuilt: a role report, kept to be logged.
package com.brsdk.android.bean;

import java.util.LinkedHashMap;

public class BRSdkRole extends LinkedHashMap<String, Object> {
    public enum Event { create, levelUp, offline, unknown }

    public enum Gender { unknown }

    private BRSdkRole set(String key, Object value) { put(key, value); return this; }

    public BRSdkRole setRoleId(String v) { return set("roleId", v); }
    public BRSdkRole setRoleName(String v) { return set("roleName", v); }
    public BRSdkRole setRoleLevel(String v) { return set("roleLevel", v); }
    public BRSdkRole setServerId(String v) { return set("serverId", v); }
    public BRSdkRole setServerName(String v) { return set("serverName", v); }
    public BRSdkRole setBalance(String v) { return set("balance", v); }
    public BRSdkRole setCreateTime(String v) { return set("createTime", v); }
    public BRSdkRole setPartyId(String v) { return set("partyId", v); }
    public BRSdkRole setPartyName(String v) { return set("partyName", v); }
    public BRSdkRole setVipLevel(String v) { return set("vipLevel", v); }
    public BRSdkRole setRolePower(String v) { return set("rolePower", v); }
    public BRSdkRole setRoleEvent(Event v) { return set("roleEvent", v); }
    public BRSdkRole setReincarnation(String v) { return set("reincarnation", v); }
    public BRSdkRole setProfession(String v) { return set("profession", v); }
    public BRSdkRole setGender(Gender v) { return set("gender", v); }
}
