package com.dralera.client.ui.login

import com.dralera.client.ui.BaseActivity

/**
 * The startup-password screen of the Love69 build. This build never opens it: BaseActivity's
 * redirect is off for the "ifunstv_grid" home style, and it only tests for this class.
 */
class Love69UnlockActivity : BaseActivity()
