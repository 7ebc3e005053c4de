/*
 * Maps each attachment kind to the lowercase type string it carries.
 */
package taldarel.model

enum class AttachmentType(val type: String) {
    Pdf("pdf"),
    Doc("doc"),
    Video("video"),
    Spreadsheet("spreadsheet")
}
