package app.mediation;

import com.google.ads.mediation.MediationServerParameters;

/**
 * The Class CustomEventParams.
 */
public final class CustomEventParams extends MediationServerParameters {

    /** The label. */
    @Parameter(name = "label", required = true)
    public String label;

    /** The class name. */
    @Parameter(name = "class_name", required = true)
    public String className;

    /** The parameter. */
    @Parameter(name = "parameter", required = false)
    public String parameter = null;
}
