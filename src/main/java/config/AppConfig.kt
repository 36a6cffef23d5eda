package config

/** Switches of this build that screens read at run time. */
class AppConfig private constructor(
    /** The expired screen offers "login again" beside renewal. */
    val reloginEnabled: Boolean,
    /** The Me page's account card offers logout. */
    @JvmField val enabled: Boolean = true,
    /** The Me page's account card has an e-mail action button / an extra button. */
    @JvmField val emailActionEnabled: Boolean = false,
    @JvmField val accountExtraEnabled: Boolean = false,
    /** The Corex homes' live/catch-up/VOD cards show their icons beside the title. */
    @JvmField val showIcons: Boolean = true,
) {
    companion object {
        private val current = AppConfig(reloginEnabled = true)
        private val meCard = MeCardConfig(showUserId = true, showDeviceId = true, showRecoveryCode = true, showEmail = true, notices = emptyList())

        @JvmStatic
        fun get(): AppConfig = current

        @JvmStatic
        fun getInstance(): AppConfig = current

        @JvmStatic
        fun current(): AppConfig = current

        /** Which lines the Me page's account card shows. */
        @JvmStatic
        fun getMeCardConfig(): MeCardConfig = meCard
    }
}

/** The lines of the Me page's account card this build shows, and its notices. */
class MeCardConfig(
    @JvmField val showUserId: Boolean,
    @JvmField val showDeviceId: Boolean,
    @JvmField val showRecoveryCode: Boolean,
    @JvmField val showEmail: Boolean,
    @JvmField val notices: List<String>,
)
