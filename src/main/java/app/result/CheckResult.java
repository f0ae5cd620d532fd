package app.result;

/**
 * Outcome of checking the receivers before a forward: data holds what the server returned and
 * referenceCode its reference code (27 and 28 mark duplicate staffs or staff groups). The fields
 * are ResponseResult's, the type the letter callback receives it as.
 */
public class CheckResult extends app.response.ResponseResult {
}
