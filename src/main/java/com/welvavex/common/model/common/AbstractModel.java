package com.welvavex.common.model.common;

/**
 * A plain model with an identity: the base of the server models and of references that carry
 * only an id.
 */
public class AbstractModel extends AbstractIdentityModel {

	private static final long serialVersionUID = 1L;
}
