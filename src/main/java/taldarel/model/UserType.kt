/*
 * The two kinds of account, client and trainer, under lowercase names.
 */
package taldarel.model

enum class UserType {
    client,
    trainer
}
