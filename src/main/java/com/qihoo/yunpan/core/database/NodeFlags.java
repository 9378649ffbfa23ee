/*
 * Node type codes stored in rows: 0 means file and 1 means folder.
 */
package com.qihoo.yunpan.core.database;

public final class NodeFlags {
	public final static int NODE_TYPE_FILE = 0;
	public final static int NODE_TYPE_FOLDER = 1;
}
