/*
 * Contract for a storage class holding TNode values; each implementation decides where nodes live
 * and how a list save relates to the per-node calls.
 */
package com.brasavel.maxcares.database.model;

import java.util.List;

/**
 * Operations on stored nodes, with each single-node call keyed by the device macAddress.
 */
public interface BoxBaseOpModel<TNode> {


    //查询所有节点
    List<TNode> getNodeList();


    //保存节点列表信息
    void saveNodeList(List<TNode> listNodes);

    TNode queryNode(String macAddress);

    void insertNode(String macAddress, TNode tNode);

    void updateNode(String macAddress, TNode tNode);

    boolean existNode(String macAddress);

    void delNode(String macAddress);

    void delAllNode();

}
