package com.welvavex.unity.ws.telog

import com.google.gson.reflect.TypeToken

//Used for TelogService.getCallStatus
internal class GetCallStatusInlinedType : TypeToken<CallStatus>()
