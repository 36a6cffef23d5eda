package app.player

/** Saving mode of the player: engaged while the screen is in the background, when recovery and watchers sleep. */
class EcoController {
    var engaged = false
}
