package com.qihoo.yunpan.core.update;

/**
 * 长时间遍历的进度：name 是当前处理的项，count 是已收集的个数。返回 false 表示停止。
 */
public interface ProgressReporter {
    boolean onProgress(String name, int count);
}
