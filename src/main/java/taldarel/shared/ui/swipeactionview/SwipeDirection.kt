/*
 * The sides toward which a SwipeActionView's container can move.
 */
package taldarel.shared.ui.swipeactionview

enum class SwipeDirection {
    Left,
    Right,
}
