/*
 * Turns an XML schema type, given as a namespace URI and a local type name, into the matching
 * data-binding object by handing the open stream reader to that class's Factory.parse. Most names
 * belong to the object namespace, and one, the fault exception, belongs to the fault namespace.
 * The first exact match parses and returns at once. An unknown pair ends in an ADBException
 * instead of a null result. The reader is passed along untouched, so it must already sit where the
 * chosen Factory expects to start reading.
 */
package com.pelreto.sfapi.fault;

import com.pelreto.sfapi.sfobject.BusinessKeys;
import com.pelreto.sfapi.sfobject.DataType;
import com.pelreto.sfapi.sfobject.DeleteResult;
import com.pelreto.sfapi.sfobject.DescribeExResult;
import com.pelreto.sfapi.sfobject.DescribeResult;
import com.pelreto.sfapi.sfobject.EntityInfo;
import com.pelreto.sfapi.sfobject.FeatureType;
import com.pelreto.sfapi.sfobject.Field;
import com.pelreto.sfapi.sfobject.FieldEx;
import com.pelreto.sfapi.sfobject.InsertResult;
import com.pelreto.sfapi.sfobject.Label;
import com.pelreto.sfapi.sfobject.LoginResult;
import com.pelreto.sfapi.sfobject.ObjectEditResult;
import com.pelreto.sfapi.sfobject.Picklist;
import com.pelreto.sfapi.sfobject.PicklistOption;
import com.pelreto.sfapi.sfobject.QueryResult;
import com.pelreto.sfapi.sfobject.SFCredential;
import com.pelreto.sfapi.sfobject.SFObject;
import com.pelreto.sfapi.sfobject.SFParameter;
import com.pelreto.sfapi.sfobject.TaskResultStatus;
import com.pelreto.sfapi.sfobject.TaskResultStatusEnum;
import com.pelreto.sfapi.sfobject.TaskStatus;
import com.pelreto.sfapi.sfobject.TaskStatusEnum;
import com.pelreto.sfapi.sfobject.UpdateResult;
import com.pelreto.sfapi.sfobject.UpsertResult;

/**
 * ExtensionMapper class
 */
@SuppressWarnings("all")
public class ExtensionMapper {

  /**
   * Each test compares both strings exactly and case-sensitively, with the literal on the left, so
   * a null namespaceURI or typeName never throws here; it matches nothing and reaches the final
   * exception, with "null" in its message. No namespace and type pair appears twice, so the order
   * of the tests changes only how many comparisons run, not which parser is chosen.
   */
  public static java.lang.Object getTypeObject(java.lang.String namespaceURI,
      java.lang.String typeName, javax.xml.stream.XMLStreamReader reader)
      throws java.lang.Exception {

    // Every branch returns straight away, so at most one Factory reads from the reader per call,
    // and whatever it throws passes up to the caller unchanged.
    if ("urn:sfobject.sfapi.pelreto.com".equals(namespaceURI)
        && "UpdateResult".equals(typeName)) {

      return UpdateResult.Factory.parse(reader);

    }

    if ("urn:sfobject.sfapi.pelreto.com".equals(namespaceURI)
        && "Label".equals(typeName)) {

      return Label.Factory.parse(reader);

    }

    if ("urn:sfobject.sfapi.pelreto.com".equals(namespaceURI)
        && "SFCredential".equals(typeName)) {

      return SFCredential.Factory.parse(reader);

    }

    if ("urn:sfobject.sfapi.pelreto.com".equals(namespaceURI)
        && "DescribeResult".equals(typeName)) {

      return DescribeResult.Factory.parse(reader);

    }

    // The schema name here starts with a lower-case letter while the class does not, so a lookup
    // for "DataType" would miss this branch and throw.
    if ("urn:sfobject.sfapi.pelreto.com".equals(namespaceURI)
        && "dataType".equals(typeName)) {

      return DataType.Factory.parse(reader);

    }

    if ("urn:sfobject.sfapi.pelreto.com".equals(namespaceURI)
        && "TaskStatusEnum".equals(typeName)) {

      return TaskStatusEnum.Factory.parse(reader);

    }

    if ("urn:sfobject.sfapi.pelreto.com".equals(namespaceURI)
        && "Error".equals(typeName)) {

      // The class is written out in full because a bare Error would resolve to java.lang.Error,
      // which is always imported implicitly.
      return com.pelreto.sfapi.sfobject.Error.Factory.parse(reader);

    }

    if ("urn:sfobject.sfapi.pelreto.com".equals(namespaceURI)
        && "SFObject".equals(typeName)) {

      return SFObject.Factory.parse(reader);

    }

    if ("urn:sfobject.sfapi.pelreto.com".equals(namespaceURI)
        && "FieldEx".equals(typeName)) {

      return FieldEx.Factory.parse(reader);

    }

    if ("urn:sfobject.sfapi.pelreto.com".equals(namespaceURI)
        && "BusinessKeys".equals(typeName)) {

      return BusinessKeys.Factory.parse(reader);

    }

    if ("urn:sfobject.sfapi.pelreto.com".equals(namespaceURI)
        && "PicklistOption".equals(typeName)) {

      return PicklistOption.Factory.parse(reader);

    }

    if ("urn:sfobject.sfapi.pelreto.com".equals(namespaceURI)
        && "DeleteResult".equals(typeName)) {

      return DeleteResult.Factory.parse(reader);

    }

    if ("urn:sfobject.sfapi.pelreto.com".equals(namespaceURI)
        && "TaskResultStatusEnum".equals(typeName)) {

      return TaskResultStatusEnum.Factory.parse(reader);

    }

    if ("urn:sfobject.sfapi.pelreto.com".equals(namespaceURI)
        && "TaskStatus".equals(typeName)) {

      return TaskStatus.Factory.parse(reader);

    }

    if ("urn:sfobject.sfapi.pelreto.com".equals(namespaceURI)
        && "Picklist".equals(typeName)) {

      return Picklist.Factory.parse(reader);

    }

    if ("urn:sfobject.sfapi.pelreto.com".equals(namespaceURI)
        && "DescribeExResult".equals(typeName)) {

      return DescribeExResult.Factory.parse(reader);

    }

    if ("urn:sfobject.sfapi.pelreto.com".equals(namespaceURI)
        && "TaskResultStatus".equals(typeName)) {

      return TaskResultStatus.Factory.parse(reader);

    }

    // Like "dataType", this schema name is lower-case, so a lookup must pass "featureType"
    // exactly.
    if ("urn:sfobject.sfapi.pelreto.com".equals(namespaceURI)
        && "featureType".equals(typeName)) {

      return FeatureType.Factory.parse(reader);

    }

    if ("urn:sfobject.sfapi.pelreto.com".equals(namespaceURI)
        && "EntityInfo".equals(typeName)) {

      return EntityInfo.Factory.parse(reader);

    }

    if ("urn:sfobject.sfapi.pelreto.com".equals(namespaceURI)
        && "InsertResult".equals(typeName)) {

      return InsertResult.Factory.parse(reader);

    }

    if ("urn:sfobject.sfapi.pelreto.com".equals(namespaceURI)
        && "UpsertResult".equals(typeName)) {

      return UpsertResult.Factory.parse(reader);

    }

    if ("urn:sfobject.sfapi.pelreto.com".equals(namespaceURI)
        && "LoginResult".equals(typeName)) {

      return LoginResult.Factory.parse(reader);

    }

    // This is the only pair that belongs to the fault namespace, so the same type name sent with
    // the object namespace is not recognised.
    if ("urn:fault.sfapi.pelreto.com".equals(namespaceURI)
        && "SFWebServiceFaultException".equals(typeName)) {

      return SFWebServiceFaultException.Factory.parse(reader);

    }

    if ("urn:sfobject.sfapi.pelreto.com".equals(namespaceURI)
        && "ObjectEditResult".equals(typeName)) {

      return ObjectEditResult.Factory.parse(reader);

    }

    if ("urn:sfobject.sfapi.pelreto.com".equals(namespaceURI)
        && "Field".equals(typeName)) {

      return Field.Factory.parse(reader);

    }

    if ("urn:sfobject.sfapi.pelreto.com".equals(namespaceURI)
        && "QueryResult".equals(typeName)) {

      return QueryResult.Factory.parse(reader);

    }

    if ("urn:sfobject.sfapi.pelreto.com".equals(namespaceURI)
        && "SFParameter".equals(typeName)) {

      return SFParameter.Factory.parse(reader);

    }

    // A pair that none of the tests above accepts ends here, so the caller gets an exception
    // rather than a null it might dereference later.
    throw new org.apache.axis2.databinding.ADBException("Unsupported type "
        + namespaceURI + " " + typeName);
  }

}
