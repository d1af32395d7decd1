/*
 * Turns batches of PickDetail records into events handed to an EventPoster. Pick completion posts
 * one event per pick that carries the whole PickDetail. Pick shipping posts a per-pick event keyed
 * by pick detail key. Once per consecutive run of picks on the same order, it also counts that
 * order's picks in the database to flag partial shipments and reads the order type. That type then
 * picks a sales, production or transfer event for every pick in the run.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.framework.ClassType;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.GenericArray;
import com.agileitp.forte.framework.TextData;
import com.agileitp.forte.genericdbms.DBHelper;
import com.agileitp.forte.genericdbms.DBResourceException;
import com.agileitp.forte.genericdbms.DBSession;
import com.calravio.scm.wms.service.wmsxdo.PickDetail;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;

public class PickPublisher extends FObject
{
  private static final String EVENTTYPE_PICKCOMPLETE = "pickcompleted";
  private static final String EVENTTYPE_PICKSHIPPED = "pickshipped";
  /**
   * Every publish check and every event post goes through this one poster, whose database session
   * is set through setDBSession.
   */
  private EventPoster _Poster = new EventPoster();

  public boolean isPickCompletePublishable()
  {
    return this._Poster.isEventPublishable("pickcompleted");
  }

  /**
   * True when any channel wants shipping output: the pickshipped event, alert or message, or a
   * message for any of the three order-type-specific shipped events.
   */
  public boolean isPickShippedPublishable()
  {
    return (this._Poster.isEventPublishable("pickshipped")) || 
      (this._Poster.isAlertPublishable("pickshipped")) || 
      (this._Poster.isMessagePublishable("pickshipped")) || 
      (this._Poster.isMessagePublishable("productionpickshipped")) || 
      (this._Poster.isMessagePublishable("salespickshipped")) || 
      (this._Poster.isMessagePublishable("transferpickshipped"));
  }

  public void publishPicksComplete(GenericArray pPickDetails, DBSession pDBSession)
  {
    // Returns before iterating when nothing is set up to publish pick completion, so an empty or
    // large batch costs nothing then.
    if (!isPickCompletePublishable())
      return;

    Iterator i = Array.iterator(pPickDetails);
    while (i.hasNext()) {
      PickDetail thisPick = 
        (PickDetail)i.next();
      if (isPickCompletePublishable()) {
        this._Poster.addEvent("pickcompleted", pDBSession, thisPick);
      }
    }
  }

  /**
   * Does not call isPickShippedPublishable itself, so events are offered to the poster regardless.
   * Each new order run issues three queries, and each query opens its own connection and releases
   * it in finally.
   */
  public void publishPicksShipped(GenericArray pPickDetails, DBSession pDBSession)
  {
    // Only adjacent picks share a lookup: for orders A, A, B, A the order queries run three times,
    // not two, and order A can receive a partialshipment event twice.
    TextData lastOrderKey = null;
    KeyList keys = null;

    lastOrderKey = new TextData();
    // Carries the type read for the current order run over to the later picks of that same run.
    String orderType = null;

    Iterator i = Array.iterator(pPickDetails);
    while (i.hasNext()) {
      PickDetail thisPick = 
        (PickDetail)i.next();
      keys = new KeyList();
      keys.addKey("pickdetailkey", new TextData(thisPick.pickDetailKey), new ClassType(TextData.class));
      this._Poster.addEvent("pickshipped", pDBSession, keys);

      // Order-level checks run once per run of picks sharing the same order key
      if (!lastOrderKey.isEqual(thisPick.orderKey, false).getValue())
      {
        int picksShipped = 0;
        int totalPicks = 0;
        int totalRowCount = 0;
        Connection totalConnection = null;
        PreparedStatement totalStatement = null;
        ResultSet totalResultSet = null;
        try {
          totalConnection = pDBSession.getConnection();
          // Counts all picks on the order whatever their status; totalPicks stays 0 if no row
          // comes back.
          totalStatement = totalConnection.prepareStatement(" SELECT count ( * ) FROM PickDetail WHERE orderkey = ?");

          DBHelper.setValue(totalStatement, 1, thisPick.orderKey);

          totalResultSet = totalStatement.executeQuery();
          if (totalResultSet.next()) {
            totalPicks = DBHelper.getValue(totalResultSet, 
              1, totalPicks);
            totalRowCount++;
          }
        }
        catch (SQLException sqlException) {
          throw new DBResourceException(sqlException);
        } finally {
          pDBSession.releaseStatement(totalStatement);
          pDBSession.releaseResultSet(totalResultSet);
          pDBSession.releaseConnection(totalConnection);
        }

        int shippedRowCount = 0;
        Connection shippedConnection = null;
        PreparedStatement shippedStatement = null;
        ResultSet shippedResultSet = null;
        try {
          shippedConnection = pDBSession.getConnection();
          // Counts only picks in status '9'; with 5 picks on the order and 3 of them at '9', the
          // two counts differ and a partialshipment event is posted below.
          shippedStatement = shippedConnection.prepareStatement(" SELECT count ( * ) FROM pickdetail WHERE orderkey = ? AND status = '9'");

          DBHelper.setValue(shippedStatement, 1, thisPick.orderKey);

          shippedResultSet = shippedStatement.executeQuery();
          if (shippedResultSet.next()) {
            picksShipped = DBHelper.getValue(shippedResultSet, 
              1, picksShipped);
            shippedRowCount++;
          }
        }
        catch (SQLException sqlException) {
          throw new DBResourceException(sqlException);
        } finally {
          pDBSession.releaseStatement(shippedStatement);
          pDBSession.releaseResultSet(shippedResultSet);
          pDBSession.releaseConnection(shippedConnection);
        }

        if (picksShipped != totalPicks)
        {
          keys = new KeyList();

          keys.addKey("orderkey", new TextData(thisPick.orderKey), new ClassType(TextData.class));

          this._Poster.addEvent("partialshipment", pDBSession, keys);
        }

        Connection conn = null;
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        // Cleared before the lookup so a missing Orders row leaves null instead of the previous
        // order's type.
        orderType = null;
        try {
          conn = pDBSession.getConnection();

          statement = conn
            .prepareStatement("select Type from Orders where OrderKey = ?");

          statement.setString(1, thisPick.orderKey);

          resultSet = statement.executeQuery();

          if (resultSet.next()) {
            orderType = resultSet.getString("Type");
          }

        }
        catch (SQLException sqlException) {
          throw new DBResourceException(sqlException);
        } finally {
          pDBSession.releaseStatement(statement);
          pDBSession.releaseResultSet(resultSet);
          pDBSession.releaseConnection(conn);
        }

        // Set only after all three queries succeed; a thrown DBResourceException leaves the
        // previous key in place.
        lastOrderKey.setValue(thisPick.orderKey);
      }

      // Type-specific events carry both the order key and the pick detail key, unlike the
      // pickshipped event above.
      keys = new KeyList();

      keys.addKey("orderkey", new TextData(thisPick.orderKey), new ClassType(TextData.class));

      keys.addKey("pickdetailkey", new TextData(thisPick.pickDetailKey), new ClassType(TextData.class));

      // Continues, not returns: if the order row is missing, this pick gets no type-specific
      // event and later picks are still processed.
      if (orderType == null) {
        continue;
      }

      // Type codes '1', '2' and '3' select sales, production and transfer events; any other value
      // posts no type-specific event.
      if ("1".equals(orderType)) {
        this._Poster.addEvent("salespickshipped", pDBSession, keys);
      } else if ("2".equals(orderType)) {
        this._Poster.addEvent("productionpickshipped", pDBSession, keys);
      } else if ("3".equals(orderType))
      {
        this._Poster.addEvent("transferpickshipped", pDBSession, keys);
      }
    }
  }

  /**
   * Passes the session to the poster and returns its result unchanged.
   */
  public boolean setDBSession(DBSession hdb)
  {
    return this._Poster.setDBSession(hdb);
  }
}
