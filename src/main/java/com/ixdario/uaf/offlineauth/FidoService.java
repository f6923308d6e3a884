/*
 * Declares the operations that link the relying party app to the offline authentication SDK. These
 * cover registration and authentication handling, processing of authentication, transaction and
 * cancel responses, authenticator availability and feature checks, and building registration and
 * authentication messages. UafSdkManager creates a ServerRequestTask as the shared implementation
 * and hands it out through getFidoService.
 */
package com.ixdario.uaf.offlineauth;

import com.telletro.boc.authapp.model.FioAuthenticationResponse;
import com.telletro.boc.authapp.model.FioAuthenticationResponseResponse;
import com.telletro.boc.authapp.model.FioCancelResponse;
import com.telletro.boc.authapp.model.FioCheckAuthenticatorAvailableResponse;
import com.telletro.boc.authapp.model.FioTransactionRequestResponse;
import com.telletro.boc.authapp.model.FioTransactionResponse;
import com.telletro.boc.authapp.model.FioTransactionResponseResponse;
import com.telletro.boc.authapp.model.fidoid;

/**
 * FidoService provides the connectivity with the relying party application and Offline Auth SDK.
 */
public interface FidoService {

  AuthResponse handleRegistration(AuthRequest request);

  TimestampedToken handleAuthentication(ServiceParams request);

  public FioAuthenticationResponseResponse processAuthenticationResponse(FioAuthenticationResponse authenticationResponse);

  public FioCheckAuthenticatorAvailableResponse checkAuthenticatorAvailable();

  FioTransactionRequestResponse requestTransaction(fidoid _fidoid);

  /**
   * The cancel and the transaction response methods return the same FioTransactionResponseResponse
   * type, so callers can handle a cancelled and a completed transaction through one result shape.
   */
  FioTransactionResponseResponse processCancelResponse(FioCancelResponse fioCancelResponse);

  FioTransactionResponseResponse processTransactionResponse(FioTransactionResponse fioTransactionResponse);

  /**
   * 检查是否开启fio
   */
  Boolean isFeatureEnabled(int userId);

  /**
   * 获取fio认证状态
   */
  public FioCheckAuthenticatorAvailableResponse getAuthenticatorAvailability();

  /**
   * 获取指定id的fido交易状态
   */
  public FioTransactionRequestResponse requestTransactionStatus(fidoid fidoRequest);

  /**
   * 根据fido的认证结果上报交易状态
   */
  public FioTransactionResponseResponse processTransactionStatus(FioTransactionResponse fidoResponse);

  /**
   * 创建认证信息
   */
  public AppInfo createAuthenticationMessage(fidoid fidoRequest);

  /**
   * 创建注册信息
   */
  public FidoInfo createRegistrationMessage(fidoid fidoHandleRequest);

}
