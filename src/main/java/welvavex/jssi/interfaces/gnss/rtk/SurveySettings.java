package welvavex.jssi.interfaces.gnss.rtk;

import java.util.Collection;

/**
 * The SurveySettings class contains the related settings of a survey setup.
 */
public class SurveySettings {

	/**
	 * All fields are set only by the constructors, and there are no setters. The references are
	 * kept as passed, without copying.
	 */
	private ILinkParameter linkParameter;
	private ICorrectionDataSource correctionDataSource;
	private Collection<IRTKFeature> rtkFeatures;
	private IDatumTransformationTimeDependent datumTransformation;
	private IVerticalAdjustment verticalAdjustment;

	/**
	 * Creates a new instance with all available settings.
	 * 
	 * @param linkParameter
	 *            The link parameters.
	 * @param correctionDataSource
	 *            The correction data source.
	 * @param rtkFeatures
	 *            The RTK features.
	 * @param datumTransformation
	 *            The datum transformation.
	 * @param verticalAdjustment
	 *            The vertical adjustment.
	 */
	public SurveySettings(ILinkParameter linkParameter,
			ICorrectionDataSource correctionDataSource,
			Collection<IRTKFeature> rtkFeatures,
			IDatumTransformationTimeDependent datumTransformation,
			IVerticalAdjustment verticalAdjustment) {
		// Nothing is checked for null here. The shorter constructors rely on this to pass nulls
		// for the settings they omit.
		this.linkParameter = linkParameter;
		this.correctionDataSource = correctionDataSource;
		// The collection is not copied, so later changes by the caller show through getFeatures.
		this.rtkFeatures = rtkFeatures;
		this.datumTransformation = datumTransformation;
		this.verticalAdjustment = verticalAdjustment;
	}

	/**
	 * Gets the correction data source.
	 * 
	 * @return the correctionDataSource
	 */
	public ICorrectionDataSource getCorrectionDataSource() {
		return correctionDataSource;
	}

	/**
	 * Gets the datum transformation.
	 * 
	 * @return the datumTransformation
	 */
	public IDatumTransformationTimeDependent getDatumTransformation() {
		return datumTransformation;
	}

	/**
	 * Gets the RTK features.
	 * 
	 * @return the rtkFeatures
	 */
	public Collection<IRTKFeature> getFeatures() {
		// Returns null, not an empty collection, when the two-argument constructor was used.
		return rtkFeatures;
	}

	/**
	 * Gets the link parameter.
	 * 
	 * @return the linkParameter
	 */
	public ILinkParameter getLinkParameter() {
		return linkParameter;
	}

	/**
	 * Gets the vertical adjustment.
	 * 
	 * @return the verticalAdjustment
	 */
	public IVerticalAdjustment getVerticalAdjustment() {
		return verticalAdjustment;
	}

	/**
	 * Creates a new instance with the link parameters, correction data source, and RTK features.
	 * 
	 * @param linkParameter
	 *            The link parameters.
	 * @param correctionDataSource
	 *            The correction data source.
	 * @param rtkFeatures
	 *            The RTK features.
	 */
	public SurveySettings(ILinkParameter linkParameter,
			ICorrectionDataSource correctionDataSource,
			Collection<IRTKFeature> rtkFeatures) {
		// The datum transformation and vertical adjustment are left null.
		this(linkParameter, correctionDataSource, rtkFeatures, null, null);
	}

	/**
	 * Creates a new instance.
	 * 
	 * @param linkParameter
	 *            The link parameters.
	 * @param correctionDataSource
	 *            The correction data source.
	 */
	public SurveySettings(ILinkParameter linkParameter,
			ICorrectionDataSource correctionDataSource) {
		// The RTK features are also null here, along with the datum transformation and vertical
		// adjustment.
		this(linkParameter, correctionDataSource, null);
	}
}
