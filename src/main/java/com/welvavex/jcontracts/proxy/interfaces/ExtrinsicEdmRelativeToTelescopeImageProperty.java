/*
 * Reads and writes the Edm's position and rotation along X, Y and Z relative to the telescope by
 * forwarding every accessor straight to a wrapped extrinsic proxy. It has a single constructor,
 * taking the specific proxy, which is also handed to the superclass. No copy of the values is held
 * here, so the two sync hooks do nothing.
 */
package com.welvavex.jcontracts.proxy.interfaces;

import com.welvavex.jcontracts.interfaces.IExtrinsicEdmRelativeToTelescopeImageProperty;
import com.welvavex.jcontracts.proxy.wrapped.IExtrinsicEdmRelativeToTelescopeImagePropertyProxy;

public class ExtrinsicEdmRelativeToTelescopeImageProperty extends SpatialImageProperty implements
		IExtrinsicEdmRelativeToTelescopeImageProperty {

	/**
	 * Private and assigned only in the constructor; all twelve accessors depend on it being
	 * non-null.
	 */
	private IExtrinsicEdmRelativeToTelescopeImagePropertyProxy extrinsicEdmRelativeToTelescopeImagePropertyProxy;

	/**
	 * Empty because getters read from the proxy and setters write to it directly, leaving nothing
	 * to synchronise.
	 */
	@Override
	public void updateFromProxy() {
		// nothing here
	}

	@Override
	public void updateProxy() {
		// nothing here
	}

	public ExtrinsicEdmRelativeToTelescopeImageProperty(
			IExtrinsicEdmRelativeToTelescopeImagePropertyProxy extrinsicEdmRelativeToTelescopeImagePropertyProxy) {
		super(extrinsicEdmRelativeToTelescopeImagePropertyProxy);
		this.extrinsicEdmRelativeToTelescopeImagePropertyProxy = extrinsicEdmRelativeToTelescopeImagePropertyProxy;
	}

	@Override
	public double getEdmPositionX() {
		return extrinsicEdmRelativeToTelescopeImagePropertyProxy.getEdmPositionX();
	}

	@Override
	public double getEdmPositionY() {
		return extrinsicEdmRelativeToTelescopeImagePropertyProxy.getEdmPositionY();
	}

	@Override
	public double getEdmPositionZ() {
		return extrinsicEdmRelativeToTelescopeImagePropertyProxy.getEdmPositionZ();
	}

	@Override
	public double getEdmRotationX() {
		return extrinsicEdmRelativeToTelescopeImagePropertyProxy.getEdmRotationX();
	}

	@Override
	public double getEdmRotationY() {
		return extrinsicEdmRelativeToTelescopeImagePropertyProxy.getEdmRotationY();
	}

	@Override
	public double getEdmRotationZ() {
		return extrinsicEdmRelativeToTelescopeImagePropertyProxy.getEdmRotationZ();
	}

	/**
	 * The value reaches the proxy unchanged; no checking or conversion is done in this class.
	 */
	@Override
	public void setEdmPositionX(double edmPositionX) {
		extrinsicEdmRelativeToTelescopeImagePropertyProxy.setEdmPositionX(edmPositionX);
	}

	@Override
	public void setEdmPositionY(double edmPositionY) {
		extrinsicEdmRelativeToTelescopeImagePropertyProxy.setEdmPositionY(edmPositionY);
	}

	@Override
	public void setEdmPositionZ(double edmPositionZ) {
		extrinsicEdmRelativeToTelescopeImagePropertyProxy.setEdmPositionZ(edmPositionZ);
	}

	@Override
	public void setEdmRotationX(double edmRotationX) {
		extrinsicEdmRelativeToTelescopeImagePropertyProxy.setEdmRotationX(edmRotationX);
	}

	@Override
	public void setEdmRotationY(double edmRotationY) {
		extrinsicEdmRelativeToTelescopeImagePropertyProxy.setEdmRotationY(edmRotationY);
	}

	@Override
	public void setEdmRotationZ(double edmRotationZ) {
		extrinsicEdmRelativeToTelescopeImagePropertyProxy.setEdmRotationZ(edmRotationZ);
	}

}
