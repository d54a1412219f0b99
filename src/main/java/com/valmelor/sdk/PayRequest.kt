/*
 * An immutable payment order made through Builder: the amount is fixed when the builder is created
 * and every other field is optional. build() copies the builder's current values into a new
 * PayRequest, so one builder can produce several orders, and later setter calls leave the orders
 * already built unchanged. The fields are private and have no getters; when ApiService.pay sends
 * the object as its body, Gson serializes them by field name.
 */
package com.valmelor.sdk

/**
 * A payment order. amount is in fen (1/100 yuan).
 */
class PayRequest private constructor(
    private val amount: Int,
    private val orderId: String?,
    private val productId: String?,
    private val productName: String?,
    private val productDesc: String?,
    private val serverId: String?,
    private val serverName: String?,
    private val roleId: String?,
    private val roleName: String?,
    private val virtualCurrencyAmount: Int,
    private val roleGrade: Int,
    private val vipGrade: Int
) {
    /**
     * The amount is required. Strings stay null and ints stay 0 unless they are set, so
     * Builder(600).build() is a 6-yuan order with no product or role data.
     */
    class Builder(private val amount: Int) {
        private var orderId: String? = null
        private var productId: String? = null
        private var productName: String? = null
        private var productDesc: String? = null
        private var serverId: String? = null
        private var serverName: String? = null
        private var roleId: String? = null
        private var roleName: String? = null
        private var virtualCurrencyAmount = 0
        private var roleGrade = 0
        private var vipGrade = 0

        /**
         * Each setter returns the builder itself through apply, so calls chain:
         * Builder(600).setOrderId(id).setVipGrade(2).build().
         */
        fun setOrderId(orderId: String?) = apply { this.orderId = orderId }

        fun setProductId(productId: String?) = apply { this.productId = productId }

        fun setProductName(productName: String?) = apply { this.productName = productName }

        fun setProductDesc(productDesc: String?) = apply { this.productDesc = productDesc }

        fun setServerId(serverId: String?) = apply { this.serverId = serverId }

        fun setServerName(serverName: String?) = apply { this.serverName = serverName }

        fun setRoleId(roleId: String?) = apply { this.roleId = roleId }

        fun setRoleName(roleName: String?) = apply { this.roleName = roleName }

        /**
         * This sets virtualCurrencyAmount; the order's price stays the amount passed to Builder.
         */
        fun setVirtualCurrencyAmount(amount: Int) = apply { this.virtualCurrencyAmount = amount }

        fun setRoleGrade(roleGrade: Int) = apply { this.roleGrade = roleGrade }

        fun setVipGrade(vipGrade: Int) = apply { this.vipGrade = vipGrade }

        /**
         * Passes the values positionally, so the argument order must match the constructor's
         * parameter order.
         */
        fun build(): PayRequest {
            return PayRequest(
                amount, orderId, productId, productName, productDesc, serverId, serverName,
                roleId, roleName, virtualCurrencyAmount, roleGrade, vipGrade
            )
        }
    }
}
