/*
 * Orders the current sync rows so parents come before their children. Each row becomes a node
 * keyed by its number, and the parent's number is read from the configured reference field. An
 * edge runs from each node to its parent, or to a shared root when the parent is not in this
 * batch. A depth-first post-order walk then emits the nodes reached from a node before the node
 * itself. The root is dropped, and the ordered rows are added to the context.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.handle;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.graph.GraphBuilder;
import com.google.common.graph.MutableGraph;
import com.google.common.graph.Traverser;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hdtc.hrdi.business.domain.adaptor.context.IntBizSyncContext;
import kd.hdtc.hrdi.business.domain.adaptor.context.IntRowResult;

public class DataSortHandle {

    private static final Log LOG = LogFactory.getLog(DataSortHandle.class);

    /**
     * Name of the reference field that holds each row's parent record.
     */
    private String parentField;

    public DataSortHandle(String parentField) {
        this.parentField = parentField;
    }

    /**
     * Shared edge target for rows whose parent is not in the batch. It is removed from the result
     * after sorting.
     */
    private static final Node ROOT_NODE = new Node(null, null, null);
    /**
     * 数据排序
     */
    public void sort() {
        // 构建节点关系
        Map<String, Node> nodeMap = prepareMap();

        // 构建图并添加边
        MutableGraph<Node> graph = GraphBuilder.directed().build();
        buildGraph(nodeMap, graph);

        // 执行数据排序
        Iterable<Node> nodeIterable = Traverser.forGraph(graph).depthFirstPostOrder(graph.nodes());

        // 根据排序好的节点，获取接口结果集
        List<IntRowResult> rowResultList = Lists.newArrayList(nodeIterable).stream()
                .filter(it -> it != ROOT_NODE)
                .map(Node::getIntRowResult).collect(Collectors.toList());

        // 设置进上下文中
        IntBizSyncContext.get().addSortedIntRowResultList(rowResultList);
    }

    private void buildGraph(Map<String, Node> nodeMap, MutableGraph<Node> graph) {
        // 构建节点关系图
        for (Map.Entry<String, Node> entry : nodeMap.entrySet()) {
            Node node = entry.getValue();
            // A node whose parent number is not a key of this batch is linked to ROOT_NODE.
            graph.putEdge(node, nodeMap.getOrDefault(node.getPid(), ROOT_NODE));
        }
    }

    private Map<String, Node> prepareMap() {
        List<IntRowResult> intRowResultList = IntBizSyncContext.get().getIntRowResultList();
        // The linked map keeps input order, which sets the order nodes enter the graph and where
        // the walk starts among unrelated rows.
        Map<String, Node> map = Maps.newLinkedHashMapWithExpectedSize(intRowResultList.size());
        for (IntRowResult intRowResult : intRowResultList) {
            DynamicObject dy = intRowResult.getBizDataSyncDataMappingBo().getBizDynamicObject();
            // Keyed by number, so a later row with the same number replaces an earlier one and
            // only the last is sorted.
            map.put(dy.getString("number"),
                    new Node(dy.getString("number"),
                            dy.getDynamicObject(parentField) != null ? dy.getDynamicObject(parentField).getString("number") : "",
                            intRowResult));
        }
        return map;
    }

    /**
     * 节点
     */
    private static class Node {
        private String id;
        private String pid;
        private IntRowResult intRowResult;

        public Node(String id, String pid, IntRowResult intRowResult) {
            this.id = id;
            this.pid = pid;
            this.intRowResult = intRowResult;
        }

        public String getId() {
            return id;
        }

        public String getPid() {
            return pid;
        }

        public IntRowResult getIntRowResult() {
            return intRowResult;
        }
    }
}
