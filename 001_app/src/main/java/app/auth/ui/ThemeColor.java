/*
 * Plain enum of four named colors with no fields or methods.
 */
package app.auth.ui;

public enum ThemeColor {
    Blue,
    Green,
    Gray,
    Red
}
