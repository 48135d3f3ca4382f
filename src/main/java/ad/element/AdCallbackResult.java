package ad.element;

import ad.mediation.AdRequestParams.NativeRequest;

/**
 * Binds AdResponse to NativeRequest results; it adds no fields or methods.
 */
public class AdCallbackResult extends AdResponse<NativeRequest> {

}
