package com.dordetro.uisdk.utils.nsfw

/**
 * The result of [NsfwDetector.detect]: a score from 0 to 1, higher meaning more likely sensitive.
 */
class NsfwScore(val score: Float)
