/*
 * Maps numeric order status codes to display names. The OrderStatus enum holds each code and name
 * pair, and getOrderName builds its lookup from those constants.
 */
package com.galdaro.sns.common.data;

import java.util.HashMap;
import java.util.Map;

public class OrderStatusData {
    /**
     * 获取订单状态名称
     * @param orderStatus 订单状态
     * @return 状态名称
     */
    public static String getOrderName(int orderStatus) {
        try {
            // A fresh map is filled from each enum constant on every call. A status other than 0
            // to 4 gets null from the map; the catch falls back to the completed name only if
            // building or reading the map throws.
            Map<Integer, String> map = new HashMap<Integer, String>();
            map.put(OrderStatus.WaitPaid.getStatusId(),OrderStatus.WaitPaid.getStatusName());
            map.put(OrderStatus.WaitDelivered.getStatusId(),OrderStatus.WaitDelivered.getStatusName());
            map.put(OrderStatus.WaitReceived.getStatusId(),OrderStatus.WaitReceived.getStatusName());
            map.put(OrderStatus.Received.getStatusId(),OrderStatus.Received.getStatusName());
            map.put(OrderStatus.Completed.getStatusId(),OrderStatus.Completed.getStatusName());
            return map.get(orderStatus);
        } catch (Exception e) {
            e.printStackTrace();
            return OrderStatus.Completed.getStatusName();
        }
    }

    /**
     * Each id is fixed by its constructor argument, not by declaration order, although the two
     * line up here (WaitPaid 0 through Completed 4).
     */
    public enum OrderStatus {

        //0:待付款,1:待发货,2:待收货,3:已收货，4：已完成
        WaitPaid(0,"待付款"),
        WaitDelivered(1,"待发货"),
        WaitReceived(2,"待收货"),
        Received(3,"已收货"),
        Completed(4,"已完成");

        private int statusId;
        private String statusName;

        OrderStatus(int statusId,String statusName){
            this.statusId=statusId;
            this.statusName = statusName;
        }

        public int getStatusId() {
            return statusId;
        }

        public String getStatusName() {
            return statusName;
        }
    }

}
