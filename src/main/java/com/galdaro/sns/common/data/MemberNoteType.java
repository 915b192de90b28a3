/*
 * Supplies the fixed set of member note types as an id list, a name list and an id-to-name lookup.
 */
package com.galdaro.sns.common.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemberNoteType {
	/**
	 * 获取会员手记类型ID列表
	 * @return 类型ID列表
	 */
	public static List<Integer> getNoteTypeIdList() {
		List<Integer> list = new ArrayList<Integer>();
		list.add(1);
		list.add(2);
		list.add(3);
		list.add(4);
		return list;
	}
	/**
	 * 获取会员手记类型名称
	 * @param typeId 类型
	 * @return 类型名称
	 */
	public static String getNoteTypeName(int typeId) {
		try {
			// The map is rebuilt on every call. An id outside 1 to 4 gets null from the map, not
			// the fallback name in the catch.
			Map<Integer, String> map = new HashMap<Integer, String>();
			map.put(1, "到店体验");
			map.put(2, "到店购买");
			map.put(3, "到店参会");
			map.put(4, "其他记录");
			return map.get(typeId);
		} catch (Exception e) {
			e.printStackTrace();
			return "其他记录";
		}
	}
	/**
	 * 获取会员手记类型名称列表
	 * @return 返回会员手记类型名称列表
	 */
	public static List<String> getNoteTypeNameList() {
		// Kept in the same order as getNoteTypeIdList, so index i holds the name of id i+1; for
		// example, index 2 is type 3.
		List<String> list = new ArrayList<String>();
		list.add("到店体验");
		list.add("到店购买");
		list.add("到店参会");
		list.add("其他记录");
		return list;
	}


}
