// Stand-in for the application server that hosts the transaction service (not rebuilt here).
// It loads the settings (ssa.xml through the SSA framework stand-in), takes TransactionServiceSO on
// the route that the service-object properties name (singleton), initializes it, runs the procedure
// named on the command line with the arguments given there and prints the result data object.
package com.calravio.host;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.framework.TextData;
import com.calravio.scm.wms.service.baseobjects.EXEDataObject;
import com.calravio.scm.wms.service.baseobjects.SsaGenericApplication;
import com.calravio.scm.wms.service.exeprocessmanager.TransactionServiceSO;

public class ServiceHost
{
	public static void main(String[] args) throws Exception
	{
		if (args.length < 3)
		{
			System.err.println("usage: ServiceHost <user> <resource> <procedure> [argument ...]");
			System.exit(2);
		}
		new SsaGenericApplication();
		TransactionServiceSO service = TransactionServiceSO.getInstance();
		service.initializeInstance();

		Array theArgs = new Array(TextData.class);
		for (int i = 3; i < args.length; i++)
		{
			theArgs.add(new TextData(args[i]));
		}
		EXEDataObject theResult = service.executeProcedure(new TextData(args[0]), args[1], new TextData(args[2]), theArgs, null, "ServiceHost", null);
		print(theResult);
		System.exit(0);
	}

	static void print(EXEDataObject pResult)
	{
		if (pResult == null)
		{
			System.out.println("(no result)");
			return;
		}
		for (int col = 1; col <= pResult.getColumnCount(); col++)
		{
			System.out.println(pResult.getColumnName(col) + "=" + pResult.getAttribValue(col));
		}
		for (int row = 1; row <= pResult.getRowCount(); row++)
		{
			StringBuilder line = new StringBuilder("row " + row + ":");
			for (int col = 1; col <= pResult.getColumnCount(); col++)
			{
				line.append(' ').append(pResult.getColumnName(col)).append('=').append(pResult.getValueAt(row, col));
			}
			System.out.println(line);
		}
	}
}
