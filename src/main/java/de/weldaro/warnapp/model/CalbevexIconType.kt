package de.weldaro.warnapp.model

/**
 * Type for calbevex icon
 */
enum class CalbevexIconType {
    /**
     * Two icon kinds: WW, or one based on cloud coverage.
     */
    WW, CLOUD_COVERAGE
}
