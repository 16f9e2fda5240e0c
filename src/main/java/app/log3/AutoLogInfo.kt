/*
 * Holds a label and an optional summary as two mutable fields.
 */
package app.log3

class AutoLogInfo(
    var label: String,
    var summary: String?
) {
}
