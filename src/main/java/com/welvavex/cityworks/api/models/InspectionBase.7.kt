/*
 * Supplies the kotlinx.serialization child serializer table for InspectionBase, in which each
 * entry's position is the element index it serves. Index 8, for example, holds the Double
 * serializer for element 8. Indices 11, 13 and 14 take their serializers from `$childSerializers`
 * and apply the same nullable wrapping as the primitive entries. The object holds no state, and
 * each call to childSerializers builds and returns a new array.
 */
package com.welvavex.cityworks.api.models

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.internal.GeneratedSerializer

/**
 * All 88 properties, indices 0 to 87, have nullable serializers. A null or absent value in any
 * field is therefore accepted rather than rejected. Numeric fields are Int or Double, as the
 * model's properties are.
 */
class InspectionBase {
    /**
     * The opt-in is required because GeneratedSerializer is part of the library's internal
     * serialization API. The 88 entries must stay in property order, because entry i is paired
     * with element i. Inserting or reordering one entry shifts every later index, so a value such
     * as the Double at index 8 would be handed to whichever serializer lands there. The split is
     * 53 String, 17 Int, 10 Double and 5 Boolean entries, plus the three taken from the table.
     * Calling nullable on a table serializer that already accepts null returns it unchanged, so
     * the wrapping has no effect in that case.
     */
    @OptIn(InternalSerializationApi::class)
    object `$serializer` : GeneratedSerializer<InspectionBase> {
        // One nullable serializer per property; the nested model types come from the class's shared table.
        override fun childSerializers(): Array<KSerializer<*>> = listOf<KSerializer<*>>(
            String.serializer().nullable, //0
            Boolean.serializer().nullable, //1
            String.serializer().nullable, //2
            Int.serializer().nullable, //3
            String.serializer().nullable, //4
            String.serializer().nullable, //5
            Int.serializer().nullable, //6
            Boolean.serializer().nullable, //7
            Double.serializer().nullable, //8
            Int.serializer().nullable, //9
            Boolean.serializer().nullable, //10
            `$childSerializers`[11].nullable, //11
            Int.serializer().nullable, //12
            `$childSerializers`[13].nullable, //13
            `$childSerializers`[14].nullable, //14
            String.serializer().nullable, //15
            String.serializer().nullable, //16
            String.serializer().nullable, //17
            String.serializer().nullable, //18
            Int.serializer().nullable, //19
            Double.serializer().nullable, //20
            Int.serializer().nullable, //21
            String.serializer().nullable, //22
            String.serializer().nullable, //23
            String.serializer().nullable, //24
            Int.serializer().nullable, //25
            String.serializer().nullable, //26
            String.serializer().nullable, //27
            String.serializer().nullable, //28
            String.serializer().nullable, //29
            String.serializer().nullable, //30
            String.serializer().nullable, //31
            String.serializer().nullable, //32
            Int.serializer().nullable, //33
            String.serializer().nullable, //34
            String.serializer().nullable, //35
            Int.serializer().nullable, //36
            Int.serializer().nullable, //37
            Int.serializer().nullable, //38
            String.serializer().nullable, //39
            Double.serializer().nullable, //40
            Double.serializer().nullable, //41
            Double.serializer().nullable, //42
            Boolean.serializer().nullable, //43
            String.serializer().nullable, //44
            String.serializer().nullable, //45
            String.serializer().nullable, //46
            String.serializer().nullable, //47
            String.serializer().nullable, //48
            Int.serializer().nullable, //49
            String.serializer().nullable, //50
            String.serializer().nullable, //51
            String.serializer().nullable, //52
            Int.serializer().nullable, //53
            Int.serializer().nullable, //54
            String.serializer().nullable, //55
            Int.serializer().nullable, //56
            String.serializer().nullable, //57
            String.serializer().nullable, //58
            String.serializer().nullable, //59
            String.serializer().nullable, //60
            String.serializer().nullable, //61
            Int.serializer().nullable, //62
            String.serializer().nullable, //63
            Int.serializer().nullable, //64
            String.serializer().nullable, //65
            Boolean.serializer().nullable, //66
            String.serializer().nullable, //67
            String.serializer().nullable, //68
            String.serializer().nullable, //69
            String.serializer().nullable, //70
            String.serializer().nullable, //71
            String.serializer().nullable, //72
            Double.serializer().nullable, //73
            Double.serializer().nullable, //74
            Double.serializer().nullable, //75
            Double.serializer().nullable, //76
            Double.serializer().nullable, //77
            String.serializer().nullable, //78
            String.serializer().nullable, //79
            String.serializer().nullable, //80
            String.serializer().nullable, //81
            String.serializer().nullable, //82
            String.serializer().nullable, //83
            String.serializer().nullable, //84
            String.serializer().nullable, //85
            String.serializer().nullable, //86
            String.serializer().nullable //87
        ).toTypedArray()
    }
}
