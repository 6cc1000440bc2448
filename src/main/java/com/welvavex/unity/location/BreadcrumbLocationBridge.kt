/*
 * Turns GPS point captures into saved forms, one form per captured position. startTracking stores
 * the user and form definition on the shared form manager and registers a stream listener with the
 * location manager. Each capture that has at least one vertex and a form definition id goes to
 * buildForm on a background thread and is also reported to positionCallback. buildForm fills a new
 * form from the position, then runs up to two scripts in sequence before saving the form as
 * complete. The tracking flag, form manager, listener and instance live in the companion, so every
 * instance shares them, and instance must be assigned before the first capture arrives.
 */
package com.welvavex.unity.location

import com.esri.core.geometry.Geometry
import com.welvavex.common.Platform
import com.welvavex.common.model.location.BasePositionMetaData
import com.welvavex.unity.State
import com.welvavex.unity.data.FormDefinitionStore
import com.welvavex.unity.data.FormDetail
import com.welvavex.unity.data.MapGeometry
import com.welvavex.unity.db.work.BaseDomainItem
import com.welvavex.unity.forms.AssetListItemFactory
import com.welvavex.unity.forms.BreadcrumbFormManager
import com.welvavex.unity.model.forms.FieldType
import com.welvavex.unity.script.ScriptRunner
import com.welvavex.unity.script.json.ScriptResult

class BreadcrumbLocationBridge {

    fun interface PositionCallback {
        fun onPosition(position: BasePositionMetaData)
    }

    val isTracking: Boolean
        get() = tracking

    fun startTracking(userId: Long, formDefinitionId: Long) {
        // Both ids must be stored before the listener is added, because buildForm reads them from
        // formController for every capture.
        formController.withDomainItemId(userId)
        formController.withFormDefinitionId(formDefinitionId)
        val lm: LocationManager2<BasePositionMetaData> =
            LocationManager2.getInstance(true)
                    as LocationManager2<BasePositionMetaData>
        lm.addGpsStreamListener(listener)
        lm.startPointCapture(20683195L)
        tracking = true
    }

    fun stopTracking() {
        val lm: LocationManager2<BasePositionMetaData> =
            LocationManager2.getInstance(true)
                    as LocationManager2<BasePositionMetaData>
        lm.removeGpsStreamListener(listener)
        lm.stopGpsCapture()
        tracking = false
    }

    private fun submitPosition(positionMetaData: BasePositionMetaData) {

        Platform.getInstance<Platform>().runInBackground {
            buildForm(positionMetaData)
        }
    }

    val formDefinitionId: Long
        get() = formController.getFormDefinitionId()

    companion object {

        private var tracking = false
        var positionCallback: PositionCallback? = null

        private val formController = BreadcrumbFormManager()

        @JvmStatic
        lateinit var instance: BreadcrumbLocationBridge

        private val listener: LocationManager2.GpsStreamListener<BasePositionMetaData> =
            object : LocationManager2.GpsStreamListener<BasePositionMetaData> {
                override fun onGpsCaptured(
                    vertices: List<BasePositionMetaData>,
                    geometryType: Geometry.Type,
                    columnName: String?,
                    formDefinitionId: Long?
                ) {
                    // Only the first vertex is used. Captures with no vertices or a null form
                    // definition id are ignored entirely, with no form and no callback.
                    if (vertices.isNotEmpty() && formDefinitionId != null) {
                        instance.submitPosition(vertices[0])
                        // The callback runs on the capture thread right after the background build
                        // is queued, so it does not wait for the form to be built or saved.
                        positionCallback?.onPosition(vertices[0])
                    }
                }

                override fun onGpsCaptureStopped() {
                }
            }

        private fun buildForm(position: BasePositionMetaData) {
            val mapGeom = MapGeometry.fromPosition(position)

            val formDefinition = FormDefinitionStore.getFormDefinition(
                formController.getFormDefinitionId()
            )
            val form = AssetListItemFactory.getInstance()
                .createNewForm(
                    formDefinition,
                    formController.getDomainItemId(),
                    State.session.getCurrentUserId(),
                    State.session.getCurrentModuleId(),
                    true,
                    null
                )

            form.setGeometry(mapGeom)
            form.setPosX(mapGeom.toPoint().getX())
            form.setPosY(mapGeom.toPoint().getY())
            position.setHamsl(position.getHamsl())
            position.horizontalAccuracy = position.horizontalAccuracy

            // Position-metadata fields receive the position itself and user-typed fields the
            // current user id. The user check compares originalType against the enum's name rather
            // than against fieldType.
            for (data in form.attributes.values) {
                if (data.attributeDefinition.fieldType == FieldType.FieldTypePositionMetaData) {
                    data.value = position
                } else if (data.attributeDefinition.originalType == FieldType.FieldTypeUser.name) {
                    data.value = State.session.getCurrentUserId()
                }
            }

            // Both attributes must exist in the form definition. A missing one makes !! throw,
            // which ends the build before any script runs or the form is saved.
            form.attributes.get("ppm")!!.value = 0L
            form.attributes.get("percentage_gas")!!.value = 0L

            val onCreate: String? = form.formDescription

            // formDescription runs first and formKey after it. When formDescription is null or
            // empty, formKey is skipped too and the form is saved directly. Every path ends in one
            // saveFeatureIfValid call with status COMPLETE.
            if (onCreate != null && onCreate.isNotEmpty()) {
                ScriptRunner.runScriptForFeature(onCreate, form, { result ->
                    onFirstScriptResult(form, result)
                }, true)
            } else {
                AssetListItemFactory.saveFeatureIfValid(formController, form, BaseDomainItem.Status.COMPLETE)
            }
        }

        private fun onFirstScriptResult(form: FormDetail, result: ScriptResult) {
            // The first script's result is not inspected; the second script is posted regardless
            // of what the first returned.
            Platform.getInstance<Platform>().post {
                runSecondScript(form)
            }
        }

        private fun runSecondScript(form: FormDetail) {
            val onAmend: String? = form.formKey

            if (onAmend != null && onAmend.isNotEmpty()) {
                ScriptRunner.runScriptForFeature(onAmend, form, { scriptResult ->
                    completeForm(form, scriptResult)
                }, true)
            } else {
                AssetListItemFactory.saveFeatureIfValid(formController, form, BaseDomainItem.Status.COMPLETE)
            }
        }

        private fun completeForm(form: FormDetail, result: ScriptResult) {
            AssetListItemFactory.saveFeatureIfValid(formController, form, BaseDomainItem.Status.COMPLETE)
        }
    }
}
