package com.dralera.client.ui.itv

/**
 * The Kotlin call forms of [ItvHomeMenuItem]: the homes build cells as
 * `ItvHomeMenuItem(title, iconRes, textColor) { … }` with named arguments, and change them with
 * `copy(…)`. Both land in the Java value type, whose other fields keep their defaults; the value
 * type has no field for [actionLabel], so it is not kept.
 */
fun ItvHomeMenuItem(
    title: String,
    iconRes: Int?,
    textColor: Int,
    @Suppress("UNUSED_PARAMETER") actionLabel: String? = null,
    onClick: () -> Unit
): ItvHomeMenuItem = ItvHomeMenuItem(
    title, iconRes, textColor, null, null, true, false, false, 0, false, null, false, onClick
)

fun ItvHomeMenuItem.copy(
    icon: Int? = this.icon,
    iconUrl: String? = this.iconUrl,
    background: Int? = this.background,
    backgroundRes: Int? = background,
    showIcon: Boolean = this.showIcon,
    titleOffsetLines: Int = this.titleOffsetLines
): ItvHomeMenuItem = ItvHomeMenuItem(
    title, icon, color, iconUrl, backgroundRes, showIcon, hidden, narrow, titleOffsetLines,
    stackBelowPrevious, auroraRole, isContentButton, onClick
)
