/*
 * An immutable role report made through Builder: the report type is fixed up front and every other
 * field is optional. build() copies the current values into a new RoleInfo, so one builder can
 * serve several reports. The private fields have no getters; ApiService.reportRole sends the
 * object as its body, and Gson serializes it by field name.
 */
package com.valmelor.sdk

/**
 * A role report. type: 1 enter server, 2 level up, 4 create role.
 */
class RoleInfo private constructor(
    private val type: Int,
    private val cpUid: String?,
    private val roleId: String?,
    private val roleName: String?,
    private val serverId: String?,
    private val serverName: String?,
    private val union: String?,
    private val virtualCurrencyAmount: Int,
    private val roleGrade: Int,
    private val vipGrade: Int,
    private val createdTime: Int
) {
    /**
     * Strings stay null and ints stay 0 unless they are set. For example,
     * Builder(2).setRoleGrade(30).build() is a level-up report with grade 30 and no ids.
     */
    class Builder(private val type: Int) {
        private var cpUid: String? = null
        private var roleId: String? = null
        private var roleName: String? = null
        private var serverId: String? = null
        private var serverName: String? = null
        private var union: String? = null
        private var virtualCurrencyAmount = 0
        private var roleGrade = 0
        private var vipGrade = 0
        private var createdTime = 0

        fun setCpUid(cpUid: String?) = apply { this.cpUid = cpUid }

        fun setRoleId(roleId: String?) = apply { this.roleId = roleId }

        fun setRoleName(roleName: String?) = apply { this.roleName = roleName }

        fun setServerId(serverId: String?) = apply { this.serverId = serverId }

        fun setServerName(serverName: String?) = apply { this.serverName = serverName }

        fun setUnion(union: String?) = apply { this.union = union }

        /**
         * This sets virtualCurrencyAmount, the role's currency count, and not a payment amount.
         */
        fun setVirtualCurrencyAmount(amount: Int) = apply { this.virtualCurrencyAmount = amount }

        fun setRoleGrade(roleGrade: Int) = apply { this.roleGrade = roleGrade }

        fun setVipGrade(vipGrade: Int) = apply { this.vipGrade = vipGrade }

        fun setCreatedTime(createdTime: Int) = apply { this.createdTime = createdTime }

        fun build(): RoleInfo {
            // Arguments are positional, so their order must follow the constructor's parameter
            // list.
            return RoleInfo(
                type, cpUid, roleId, roleName, serverId, serverName, union,
                virtualCurrencyAmount, roleGrade, vipGrade, createdTime
            )
        }
    }
}
