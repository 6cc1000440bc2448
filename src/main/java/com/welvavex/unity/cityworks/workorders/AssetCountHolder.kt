/*
 * Wraps a single integer asset count in an immutable value holder.
 */
package com.welvavex.unity.cityworks.workorders

class AssetCountHolder (val assetCount: Int)
