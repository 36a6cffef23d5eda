package app.errors

/**
 * The backend's account error codes that have a fixed text for the user. Other codes have none
 * (message null), and callers then show the server's own message.
 */
enum class ErrorCodes(val code: Int, val message: String?) {
    CACHED_ACCOUNT_MISSING(4000, "缓存账号尚未开通，请先注册或手动登录"),
    KICKED(4011, "账号已在其他设备登录"),
    SUSPENDED(4012, "账号已停用"),
    EXPIRED(4013, "订阅已到期"),
    KICKED_BY_ADMIN(4015, "账号已被下线"),
    DEVICE_REMOVED(4017, "设备已被移除"),
    SESSION_REPLACED(4018, "登录已在其他地方更新"),
    TRIAL_ACTIVATION(4110, "请先激活试用"),
    UNKNOWN(-1, null);

    companion object {
        @JvmStatic
        fun forCode(code: Int): ErrorCodes = entries.firstOrNull { it.code == code } ?: UNKNOWN

        @JvmStatic
        fun fromCode(code: Int): ErrorCodes = forCode(code)
    }
}
