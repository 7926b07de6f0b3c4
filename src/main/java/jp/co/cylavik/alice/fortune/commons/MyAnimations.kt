package jp.co.cylavik.alice.fortune.commons

/**
 * Animations of the screens; the screens only construct it.
 */
class MyAnimations
