/*
 * Holds one static SearchParameterTypeGeneric per kind of search parameter, each typed with the
 * parameter interface it belongs to, so a caller can pass, for example,
 * SearchParameterType.RelativeAngles where a parameter kind is wanted.
 */
package welvavex.jssi.interfaces.totalstation.search;

public class SearchParameterType
{
	/**
	 * The fields are static but not final, and each is created with the no-argument constructor
	 * when the class initializes, so within this code the type argument is the only thing that
	 * tells them apart.
	 */
	public static SearchParameterTypeGeneric<ISearchParameterRelativeAngles> RelativeAngles = new SearchParameterTypeGeneric<ISearchParameterRelativeAngles>();
	public static SearchParameterTypeGeneric<ISearchParameterRelativeAnglesLongRange> RelativeAnglesLongRange = new SearchParameterTypeGeneric<ISearchParameterRelativeAnglesLongRange>();
	public static SearchParameterTypeGeneric<ISearchParameterHorizontalAngle> HorizontalAngle = new SearchParameterTypeGeneric<ISearchParameterHorizontalAngle>();
	public static SearchParameterTypeGeneric<ISearchParameterAbsoluteAngles> AbsoluteAngles = new SearchParameterTypeGeneric<ISearchParameterAbsoluteAngles>();
	public static SearchParameterTypeGeneric<ISearchParameterMode> SearchMode= new SearchParameterTypeGeneric<ISearchParameterMode>();
	public static SearchParameterTypeGeneric<ISearchParameterView> SearchView= new SearchParameterTypeGeneric<ISearchParameterView>();
	public static SearchParameterTypeGeneric<ISearchParameterTargetMode> TargetMode= new SearchParameterTypeGeneric<ISearchParameterTargetMode>();
}
