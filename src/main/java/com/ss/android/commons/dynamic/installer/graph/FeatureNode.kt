/*
 * Models a feature with named dependencies and flattens them into install order. dependencies
 * resolves names depth-first through InstallConstants.DEFAULT_CALLBACK and lists each node after
 * everything it depends on, with this feature's entry last.
 */
package com.ss.android.commons.dynamic.installer.graph

import java.util.HashSet
import java.util.LinkedList

class FeatureNode(val name: String) {

    val dependencyNames = LinkedList<String>()
    private var dependencyCache: LinkedList<FeatureNode>? = null

    private fun collectDependencies(): LinkedList<FeatureNode> {
        val result = LinkedList<FeatureNode>()
        val visited = hashSetOf<String>()
        visitDependency(name, result, visited)
        return result
    }

    /**
     * Computed on first read and then cached; names added through addDependencies afterwards do
     * not change the cached list.
     */
    val dependencies: LinkedList<FeatureNode>
        get() {
            if (dependencyCache == null) {
                dependencyCache = collectDependencies()
            }
            return dependencyCache!!
        }

    override fun toString(): String {
        return super.toString() + ":" + name
    }

    fun addDependencies(nameList: List<String>) {
        dependencyNames.addAll(nameList)
    }


    /**
     * >1.先获取最上层节点node,然后递归深度优先遍历获取其所有的依赖节点，最后将node加入result;
     * >2.对依赖节点的处理过程如同第1步，先处理依赖节点的依赖节点(递归处理), 再将该依赖节点本身加入result;
     * >3.递归完成时，回退到上一层节点加入result。result中的最后一个节点，则为最上层节点
     */
    private fun visitDependency(nodeName: String, result: LinkedList<FeatureNode>, visited: HashSet<String>) {
        // Looks nodes up in the shared InstallConstants.DEFAULT_CALLBACK, which creates an empty node
        // for an unknown name.
        val node = InstallConstants.DEFAULT_CALLBACK.getNode(nodeName)
        if (visited.contains(nodeName)) {
            return
        }

        // Example: A needs B and C, and B needs C. Visiting A first descends into B, which adds C
        // and then B. A's own C is then skipped as visited, and A is added last: [C, B, A].
        for (dependencyName in node.dependencyNames) {
            visitDependency(dependencyName, result, visited)
        }

        result.add(node)
        visited.add(nodeName)
    }
}
