package com.prinovik.tools

/**
 * 工具的版本类型。
 *
 * @property label 展示名。
 */
enum class Edition(val label: String) {
    /**
     * Declaration order fixes ordinal and compareTo, so reordering changes both.
     */
    Custom("定制版"),

    Leap("公签版"),
}
