package com.brasavel.maxcares.database.model

/**
 * Operations on stored nodes, with each single-node call keyed by the device macAddress.
 */
interface BoxBaseOpModel<TNode> {


    //查询所有节点
    fun getNodeList(): List<TNode>


    //保存节点列表信息
    fun saveNodeList(listNodes: List<TNode>)

    fun queryNode(macAddress: String): TNode?

    fun insertNode(macAddress: String, tNode: TNode)

    fun updateNode(macAddress: String, tNode: TNode)

    fun existNode(macAddress: String): Boolean

    fun delNode(macAddress: String)

    fun delAllNode()

}
