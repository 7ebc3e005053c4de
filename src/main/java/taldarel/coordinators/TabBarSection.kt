/*
 * Names the five tab bar sections in declaration order.
 */
package taldarel.coordinators

enum class TabBarSection {
    Dashboard,
    Programs,
    Schedule,
    Coaching,
    Tracking,
}
