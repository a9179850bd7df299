// Stand-in for the customer-service SDK's UI customisation (not served): created with its defaults only.
package com.qiyukf.unicorn.api;

public class UICustomization {
}
