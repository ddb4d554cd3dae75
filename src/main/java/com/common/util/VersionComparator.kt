package com.common.util

object VersionComparator {
    /**
     * True only when [remote] is newer than [current]: their dotted parts are compared one by one
     * as numbers (1.10 is newer than 1.9), a missing part counting as 0.
     */
    fun isUpdata(current: String, remote: String): Boolean {
        val currentParts = current.split(".")
        val remoteParts = remote.split(".")
        for (i in 0 until maxOf(currentParts.size, remoteParts.size)) {
            val a = currentParts.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            val b = remoteParts.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            if (a != b) return b > a
        }
        return false
    }
}
