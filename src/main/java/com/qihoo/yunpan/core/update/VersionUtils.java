package com.qihoo.yunpan.core.update;

import java.util.Arrays;

public class VersionUtils {
	/**
	 * 比较两个以.号分隔的版本号的大小，
	 * @param v1	版本号1
	 * @param v2	版本号2
	 * @return	 	如果 v1 > v2，返回 >0
     *              如果 v1 < v2，返回 <0
     *              如果 v1 == v2，返回 =0
     *              解析异常时返回 -1
	 */
	public static int compareVersions(String v1, String v2) {
		try {
			String[] v1s = v1.split("\\.");
			String[] v2s = v2.split("\\.");

			// 逐段比较两个版本号，按照各段的大小来判断当前版本号是否最新
			int minLen = (v1s.length < v2s.length) ? v1s.length : v2s.length;
			for (int i = 0; i < minLen; ++i) {
				int v1i = Integer.valueOf(v1s[i]);
				int v2i = Integer.valueOf(v2s[i]);
				if (v1i > v2i || v1i < v2i) {
					return v1i > v2i ? 1 : -1;
				}
			}

			return v1s.length - v2s.length;
		} catch (Exception e) {
		}

		return -1;	// 拆解异常统一认为不是新版本
	}

	/**
	 * 比较待比较版本和当前版本的大小
	 * @param version	待比较的版本号
	 * @param currentVersion 当前版本号
	 * @return 如果version是更新的版本，返回true
	 */
	public static boolean isNewerVersion(String version, String currentVersion) {
		return compareVersions(version, currentVersion) > 0;
	}

	/*
	 * 输出版本号由小到大排序后的结果
	 */
	public static void printSortedVersions() {
		String[] strs = {"a.b", "", "a'dc?", "4.1.0", "5.0",
				"4.5", "4.0.15", "2.1.7", "3.1222.1", "3.10.1", "3.10",
				"3.7.3", "2.6.4", "1.3.4.7", "2.0", "0.1", "4.0.1144"};

		Arrays.sort(strs, new  VersionComparator());
		for (int i = 0; i < strs.length; i++) {
			System.out.println(strs[i]);
		}
	}
}
