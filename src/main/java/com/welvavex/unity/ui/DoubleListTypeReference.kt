package com.welvavex.unity.ui

import com.fasterxml.jackson.core.type.TypeReference

//To convert json to list
class DoubleListTypeReference : TypeReference<List<List<Double>>>()
