// Stand-in for the public news API (a Firebase database), used by the tests and the start command.
// Usage: node server.js DATA_JSON PORT KEYSTORE_P12   (keystore passphrase: changeit)
// Serves https://localhost:PORT/v0/<path>.json (GET, PUT, PATCH, DELETE) and realtime (wss) on the same port.
const fs = require('fs');
const net = require('net');
const tls = require('tls');
const FirebaseServer = require('firebase-server');

const [dataFile, port, keystore] = process.argv.slice(2);
if (!dataFile || !port || !keystore) {
  console.error('usage: node server.js DATA_JSON PORT KEYSTORE_P12');
  process.exit(2);
}
const data = JSON.parse(fs.readFileSync(dataFile, 'utf8'));

// A malformed REST body would otherwise stop the whole server.
process.on('uncaughtException', e => console.error('stand-in error:', e.message));

// Inner plain server on a free loopback port; its name must be the public host:port.
const inner = new FirebaseServer({ port: 0, address: '127.0.0.1', rest: true }, `localhost:${port}`, data);
inner.https.on('listening', () => {
  const innerPort = inner.https.address().port;
  const outer = tls.createServer({ pfx: fs.readFileSync(keystore), passphrase: 'changeit' }, s => {
    const c = net.connect(innerPort, '127.0.0.1');
    s.on('error', () => c.destroy());
    c.on('error', () => s.destroy());
    s.pipe(c).pipe(s);
  });
  outer.listen(Number(port), '127.0.0.1', () => console.log(`stand-in ready on https://localhost:${port}`));
});
