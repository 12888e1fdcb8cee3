package com.alvonex.mylibrary.cataloguefunc;

import com.alvonex.mylibrary.commonfunc.FileSystemClass;

import java.io.IOException;

/**
 * The catalogue tree of a library. Layout at the absolute address C given to Init (all ints
 * little-endian, offsets relative to C):
 *   C+0 MaxDepth (levels of items below the root), C+4 MaxItem (most items of any node),
 *   C+8 offset of the root node.
 *   A node: int Count, then Count items of three ints: Flag (1 = has children), Data (record
 *   index of the item's contents), ChildOff (offset of the child node, -1 = none).
 */
public class CatalogueClass {
	final static int CATALOGUE_MAX_DEPTH = 64;

	public static class struCatalogueNodeAttr {
		public int Flag;
		public int Data;
	}

	FileSystemClass XHP_fp;
	int XHP_Addr;
	int XHP_MaxDepth;
	int XHP_MaxItem;
	int XHP_CurrDepth;
	int[] XHP_NodeOff = new int[CATALOGUE_MAX_DEPTH];	//各层当前节点的偏移
	int[] XHP_ItemPos = new int[CATALOGUE_MAX_DEPTH];	//各层进入的项目位置

	public CatalogueClass() {
	}

	//成功返回0，失败返回1
	public int Init(FileSystemClass fp, int absAddr) throws IOException {
		XHP_fp = fp;
		XHP_Addr = absAddr;
		XHP_CurrDepth = 0;
		// The fields are assigned before the check, so a failed Init still resets the depth to the
		// root.
		if (fp == null || fp.fs_isopen() != 0) return 1;
		fp.fs_seek(absAddr, FileSystemClass.FS_SEEK_SET);
		XHP_MaxDepth = fp.fs_readInt();
		XHP_MaxItem = fp.fs_readInt();
		XHP_NodeOff[0] = fp.fs_readInt();
		// Only MaxItem and the root offset are checked. A root offset of 0 or less fails, as does
		// a negative item count.
		if (XHP_MaxItem < 0 || XHP_NodeOff[0] <= 0) return 1;
		return 0;
	}

	public int GetMaxItem() {
		return XHP_MaxItem;
	}

	public int GetMaxDepth() {
		return XHP_MaxDepth;
	}

	public int GetCurrDepth() {
		return XHP_CurrDepth;
	}

	public int GetCurrItem() {
		if (XHP_CurrDepth == 0) return 0;
		// Returns the item position that was entered at the level above. At the root, where
		// nothing has been entered, it returns 0.
		return XHP_ItemPos[XHP_CurrDepth - 1];
	}

	public int ReadCurrPathMaxDataNum() throws IOException {
		XHP_fp.fs_seek(XHP_Addr + XHP_NodeOff[XHP_CurrDepth], FileSystemClass.FS_SEEK_SET);
		return XHP_fp.fs_readInt();
	}

	public int ReadCurrPathAllData(struCatalogueNodeAttr[] nodeattr) throws IOException {
		int num = ReadCurrPathMaxDataNum();
		// Fills at most nodeattr.length items but still returns the node's full Count, so a caller
		// can spot a short array.
		for (int i = 0; i < num && i < nodeattr.length; i++) {
			if (nodeattr[i] == null) nodeattr[i] = new struCatalogueNodeAttr();
			nodeattr[i].Flag = XHP_fp.fs_readInt();
			nodeattr[i].Data = XHP_fp.fs_readInt();
			// ChildOff is read and thrown away so the next read starts on the next item's Flag,
			// keeping the 12-byte stride.
			XHP_fp.fs_readInt();
		}
		return num;
	}

	//进入当前节点第pos项的子目录
	public int GoNextPath(int currDepth, int pos) throws IOException {
		if (currDepth != XHP_CurrDepth || currDepth + 1 >= CATALOGUE_MAX_DEPTH) return 1;
		// Offset of item pos's ChildOff: node + 4 (Count) + pos*12 + 8. For example, pos 2 gives
		// node + 36.
		XHP_fp.fs_seek(XHP_Addr + XHP_NodeOff[currDepth] + 4 + pos * 12 + 8, FileSystemClass.FS_SEEK_SET);
		int child = XHP_fp.fs_readInt();
		// ChildOff of -1 (none) or 0 fails and leaves the depth and positions unchanged.
		if (child <= 0) return 1;
		XHP_ItemPos[currDepth] = pos;
		XHP_NodeOff[currDepth + 1] = child;
		XHP_CurrDepth = currDepth + 1;
		return 0;
	}

	//返回上一层目录
	public int GoPrePath() throws IOException {
		if (XHP_CurrDepth == 0) return 1;
		// Only the depth moves back. The deeper offsets are left in place and are overwritten by
		// the next GoNextPath.
		XHP_CurrDepth--;
		return 0;
	}
}
