/*
 * Provides sex options both as bottom-dialog items and as an id-to-name lookup, with the Sex enum
 * as the one source of ids and names.
 */
package com.galdaro.sns.common.data;

import com.galdaro.sns.common.view.bean.BottomDialogItemBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.StringUtil;

public class SexData {
	/**
	 * 获取列表
	 * @return 返回列表
	 */
	public static List<BottomDialogItemBean> getList() {
		// Items are added as Female, Male, Secret, so positions 0, 1 and 2 carry ids 1, 2 and 0.
		// Callers must read the id from the item rather than use its position.
		List<BottomDialogItemBean> list = new ArrayList<>();
		BottomDialogItemBean info = new BottomDialogItemBean();
		info.setId(StringUtil.intToString(Sex.Female.getSexId()));
		info.setName(Sex.Female.getSexName());
		list.add(info);

		info = new BottomDialogItemBean();
		info.setId(StringUtil.intToString(Sex.Male.getSexId()));
		info.setName(Sex.Male.getSexName());
		list.add(info);

		info = new BottomDialogItemBean();
		info.setId(StringUtil.intToString(Sex.Secret.getSexId()));
		info.setName(Sex.Secret.getSexName());
		list.add(info);

		return list;
	}
	/**
	 * 获取类型名称
	 * @param status 类型
	 * @return 返回类型名称
	 */
	public static String getSexName(int status) {
		try {
			// Any id other than 0, 1 or 2 gets null from the map; the Secret fallback applies only
			// if an exception is thrown.
			Map<Integer, String> map = new HashMap<Integer, String>();
			map.put(Sex.Female.getSexId(),Sex.Female.getSexName());
			map.put(Sex.Male.getSexId(),Sex.Male.getSexName());
			map.put(Sex.Secret.getSexId(),Sex.Secret.getSexName());
			
			return map.get(status);
		} catch (Exception e) {
			e.printStackTrace();
			return Sex.Secret.getSexName();
		}
		
	}
	public enum Sex{
		Female(1,"女性"),
		Male(2,"男性"),
		Secret(0,"保密");

		private int sexId;
		private String sexName;
		Sex(int sexId,String sexName){
			this.sexId=sexId;
			this.sexName=sexName;
		}
		public int getSexId(){
			return sexId;
		}
		public String getSexName(){
			return sexName;
		}
	}
	
}
