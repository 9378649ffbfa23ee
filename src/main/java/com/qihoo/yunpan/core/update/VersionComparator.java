package com.qihoo.yunpan.core.update;

import java.util.Comparator;

class VersionComparator implements Comparator {
	@Override
	public int compare(Object object1, Object object2) {
		return compareVersions((String) object1, (String) object2);
	}
	
	/**
	 * 比较两个以.号分隔的版本号的大小，
	 * @param v1	版本号1
	 * @param v2	版本号2
	 * @return	 	如果 v1 > v2，返回 >0
     *              如果 v1 < v2，返回 <0
     *              如果 v1 == v2，返回 =0
     *              解析异常时返回 -1
	 */
	public int compareVersions(String v1, String v2) {
		return VersionUtils.compareVersions(v1,v2);
	}
}
