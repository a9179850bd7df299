/*
 * Exposes the fingerprint, popup and single-button dialogs an implementer holds, so callers can
 * reach all three through one type.
 */
package com.miveren.qixin.utils.fingerprint;

import com.miveren.qixin.ui.widget.popupdialog.RFDialog;
import com.miveren.qixin.ui.widget.popupdialog.RFFingerprintDialog;
import com.miveren.qixin.ui.widget.popupdialog.RFSingleButtonDialog;

/**
 * 安全认证弹框
 */
public interface SafetCertificationInterface {

    RFFingerprintDialog getFingeroprintDialog();

    RFDialog getPopUpDialog();

    RFSingleButtonDialog getDialog();
}
