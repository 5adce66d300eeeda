/*
 * Keeps feature nodes by name, along with connect and read timeout values that default to
 * InstallConstants constants.
 */
package com.ss.android.commons.dynamic.installer.graph

class FeatureGraph {

    private val nodes = hashMapOf<String, FeatureNode>()
    var connectTimeout: Long = InstallConstants.LONG_DELAY_MILLIS
    var readTimeout: Long = InstallConstants.SHORT_DELAY_MILLIS


    /**
     * Creates and stores a node on first request, so afterwards each name maps to one shared
     * instance.
     */
    fun getNode(name: String): FeatureNode {
        return nodes[name] ?: run {
            val node = FeatureNode(name)
            nodes[name] = node
            node
        }
    }
}
