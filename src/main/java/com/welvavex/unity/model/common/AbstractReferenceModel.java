/*
 * Adds one short-code column, shown in the base JSON view, to the common model base class.
 */
package com.welvavex.unity.model.common;

import com.fasterxml.jackson.annotation.JsonView;
import com.welvavex.common.model.BaseView;
import com.welvavex.common.model.common.AbstractModel;

import schema.Column;

public class AbstractReferenceModel extends AbstractModel {

    @JsonView(BaseView.class)
    @Column
    private String shortCode;
}
