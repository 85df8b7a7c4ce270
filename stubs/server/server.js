// Stands in for the app's sync server: the CouchDB protocol (express-pouchdb over in-memory PouchDB
// databases seeded from seed.json) plus the plain files under /images and /files, on 127.0.0.1.
// Run: node server.js [port]   (or PORT=... node server.js; default 5984)
'use strict';
const path = require('path');
const express = require('express');
const PouchDB = require('pouchdb-core')
  .plugin(require('pouchdb-adapter-memory'))
  .plugin(require('pouchdb-mapreduce'))
  .plugin(require('pouchdb-replication'))
  .defaults({ adapter: 'memory' });

const port = Number(process.env.PORT || process.argv[2] || 5984);
const seed = require('./seed.json');
// SubCategoryActivity reads the products of a sub-category from a database of its own, "category".
seed.category = seed.karsslcproduct;

const app = express();
// Mounted before express-pouchdb, so that these paths are not taken for database names.
app.use('/images', express.static(path.join(__dirname, 'images')));
app.use('/files', express.static(path.join(__dirname, 'files')));
app.use('/', require('express-pouchdb')(PouchDB, { mode: 'minimumForPouchDB', inMemoryConfig: true }));

const names = Object.keys(seed).filter((name) => name.charAt(0) !== '_');
Promise.all(names.map((name) => new PouchDB(name).bulkDocs(seed[name])))
  .then(() => app.listen(port, '127.0.0.1', () => console.log('Sync server stand-in on http://127.0.0.1:' + port + '/')))
  .catch((err) => { console.error(err); process.exit(1); });
